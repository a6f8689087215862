/*
 * Renders one Mapper interface source file per call. generate asks the Filer for a new source file
 * named by the entity's full mapper name, builds a data model from the EntityInfo and two
 * processor options, and streams the FreeMarker template into that file. The FreeMarker
 * configuration is built once in the constructor and reused for every entity.
 */
package com.calberel.apt;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.tools.JavaFileObject;

public class MapperGenerator {
    private final Filer filer;
    private final Messager messager;
    private final Configuration freemarkerConfig;
    private final Map<String, String> options;


    public MapperGenerator(Filer filer, Messager messager, Map<String, String> options) {
        this.filer = filer;
        this.messager = messager;
        this.options = options;
        this.freemarkerConfig = initFreemarkerConfig();
    }

    private Configuration initFreemarkerConfig() {
        Configuration config = new Configuration(Configuration.VERSION_2_3_31); // FreeMarker版本
        // Templates are looked up on the classpath under /templates through this class, so
        // MapperInterface.java.ftl must ship with the processor.
        config.setClassForTemplateLoading(getClass(), "/templates");
        config.setDefaultEncoding("UTF-8");
        return config;
    }

    public void generate(EntityInfo entityInfo) throws IOException, TemplateException {
        JavaFileObject jfo =
                filer.createSourceFile(entityInfo.getMapperFullClassName());

        // 准备数据模型
        Map<String, Object> dataModel = new HashMap<>();
        dataModel.put("entityInfo", entityInfo);
        // Only the text true, in any letter case, turns caching on; any other value, or no option
        // at all, gives false.
        dataModel.put("useCache", Boolean.parseBoolean(options.getOrDefault("mapper.useCache", "false")));
        dataModel.put("customMethods", parseCustomMethods(options.get("mapper.customMethods")));

        // 渲染模板
        Template template = freemarkerConfig.getTemplate("MapperInterface.java.ftl");
        // try-with-resources closes the writer even when rendering throws, so the file is never
        // left open.
        try (Writer writer = jfo.openWriter()) {
            template.process(dataModel, writer);
        }
    }

    private Properties parseCustomMethods(String customMethodsProp) {
        Properties properties = new Properties();
        if (customMethodsProp == null || customMethodsProp.isEmpty()) {
            return properties;
        }

        try {
            // The option value is read in properties format, for example one key=value pair per
            // line; an absent or empty value skips loading and returns an empty Properties.
            properties.load(new StringReader(customMethodsProp));
        } catch (IOException ignored) {
            // 解析失败时返回空Properties
        }
        return properties;
    }
}
