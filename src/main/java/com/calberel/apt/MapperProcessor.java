/*
 * Annotation processor that builds an EntityInfo from each class carrying MyBatis-Plus @TableName
 * and the -A options, then hands it to MapperGenerator to write a Mapper interface. Each round
 * first collects a set of simple names to skip, from classes marked @AptIgnore and from existing
 * @Mapper types mapped back to entity names. It then walks the @TableName elements. init must run
 * before process because it stores the Filer, Messager and options and creates the shared
 * MapperGenerator.
 */
package com.calberel.apt;

import com.baomidou.mybatisplus.annotation.TableName;
import com.google.auto.service.AutoService;
import com.calberel.annotations.AptIgnore;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

import org.apache.ibatis.annotations.Mapper;

/**
 * 主要处理，实体类上标注了@TableName注解且未被@AptIgnore注解标注的实体类。
 * 自动生成对应的Mapper接口。
 */

@SupportedAnnotationTypes({
        "com.baomidou.mybatisplus.annotation.TableName"
})
@SupportedSourceVersion(SourceVersion.RELEASE_21)
@AutoService(Processor.class)
public class MapperProcessor extends AbstractProcessor {
    private Filer filer;
    private Messager messager;
    private Map<String, String> options;

    private MapperGenerator mapperGenerator;


    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        this.filer = processingEnv.getFiler();
        this.messager = processingEnv.getMessager();
        this.options = processingEnv.getOptions();
        this.mapperGenerator = new MapperGenerator(filer, messager, options);
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        if (annotations.isEmpty()) {
            return false;
        }
        // With the default pattern %sMapper, an empty name gives just Mapper, the bare suffix that
        // is stripped from existing mapper names below.
        String mapperName = getMapperClassName("");
        //收集要忽略的实体类
        Set<String> ignoreEntities = new HashSet<>();
        roundEnv.getElementsAnnotatedWith(AptIgnore.class)
                .forEach(element -> ignoreEntities.add(element.getSimpleName().toString()));
        // Maps an existing mapper name back to its entity name. With entity.suffix Entity,
        // StudentMapper becomes StudentEntity; with no suffix it becomes Student, so that entity
        // gets no second mapper.
        roundEnv.getElementsAnnotatedWith(Mapper.class)
                .forEach(element -> ignoreEntities.add(element.getSimpleName().toString()
                        .replace(mapperName, getEntitySuffix())));
        //收集标注了@TableName注解的类
        Set<? extends Element> entities = roundEnv.getElementsAnnotatedWith(TableName.class);
        for (Element element : entities) {
            if (element instanceof TypeElement) {
                try {
                    // Matching is by simple name only, so an ignored name also skips entities with
                    // the same name in other packages.
                    if (!ignoreEntities.contains(element.getSimpleName().toString())) {
                        generateMapper((TypeElement) element);
                    }
                } catch (Exception e) {
                    // A failing entity is reported as a compile error on that element, and the
                    // loop goes on with the rest.
                    messager.printMessage(Diagnostic.Kind.ERROR,
                            "生成Mapper接口失败: " + e.getMessage(), element);
                }
            }
        }
        // Returning true claims @TableName, so later processors are not asked to handle it.
        return true;
    }

    private void generateMapper(TypeElement entityElement) throws TemplateException, IOException {
        EntityInfo entityInfo = parseEntityInfo(entityElement);
        mapperGenerator.generate(entityInfo);
        messager.printMessage(Diagnostic.Kind.NOTE,
                "成功生成Mapper接口: " + entityInfo.getMapperClassName());
    }

    private EntityInfo parseEntityInfo(TypeElement entityElement) {
        EntityInfo info = new EntityInfo();
        String fullClassName = entityElement.getQualifiedName().toString();
        // For com.calberel.school.entity.StudentEntity this gives com.calberel.school.entity. A
        // class with no package has no dot, so substring throws, and process reports it as an
        // error.
        String packageName = fullClassName.substring(0, fullClassName.lastIndexOf("."));
        String simpleClassName = entityElement.getSimpleName().toString();
        TableName tableNameAnnotation = entityElement.getAnnotation(TableName.class);
        TypeMirror superClass = entityElement.getSuperclass();
        System.out.println(superClass);
        String tableName = tableNameAnnotation.value();
        String mapperPackage = getMapperPackage(packageName);
        // With entity.suffix Entity, StudentEntity drops the suffix to become Student, and the
        // default pattern then makes StudentMapper.
        String mapperClassName = getMapperClassName(simpleClassName.replace(getEntitySuffix(), ""));
        info.setEntityPackage(packageName);
        info.setEntityClassName(simpleClassName);
        info.setEntityFullClassName(fullClassName);
        info.setTableName(tableName);
        info.setMapperPackage(mapperPackage);
        info.setMapperClassName(mapperClassName);
        info.setMapperFullClassName(mapperPackage + "." + mapperClassName);
        // The superclass comes only from the interface.superClass option, not from the entity's
        // own superclass read above.
        info.setSuperClassName(getSuperClassName(getSuperClassFullName()));
        info.setSuperClassFullName(getSuperClassFullName());
        return info;
    }

    private String getMapperPackage(String entityPackage) {
        // javac passes null for an option given as "-Amapper.package=".
        String mapperPackage = options.get("mapper.package");
        if (mapperPackage != null && !mapperPackage.isEmpty()) {
            return mapperPackage;
        }
        // By default the mapper package sits beside the entity package, so
        // com.calberel.school.entity becomes com.calberel.school.mapper; a package with no dot
        // falls through to plain mapper.
        int lastDotIndex = entityPackage.lastIndexOf(".");
        if (lastDotIndex > 0) {
            return entityPackage.substring(0, lastDotIndex) + ".mapper";
        }
        return "mapper";
    }

    private String getMapperClassName(String entityName) {
        // The pattern is a String.format template with one %s, filled with the entity name after
        // its suffix is removed.
        String namingPattern = options.getOrDefault("mapper.naming", "%sMapper");
        return String.format(namingPattern, entityName);
    }

    private String getSuperClassFullName() {
        return options.getOrDefault("interface.superClass",
                "com.baomidou.mybatisplus.core.mapper.BaseMapper");
    }

    private String getSuperClassName(String superFullClassName) {
        return superFullClassName.substring(superFullClassName.lastIndexOf(".") + 1);
    }

    private String getEntitySuffix() {
        return options.getOrDefault("entity.suffix", "");
    }
}
