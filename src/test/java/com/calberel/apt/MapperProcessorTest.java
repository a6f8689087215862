/*
 * Tests MapperProcessor by compiling in-memory sources with javac and checking the mapper
 * interfaces it generates for entities annotated with TableName. Most tests go through userMapper,
 * which compiles the shared USER entity with the given options, requires success and returns the
 * text of com.a.mapper.UserMapper for matching. With no options, that mapper sits beside the
 * entity package, carries @Mapper and extends BaseMapper of the entity. Other tests cover skipped
 * entities, naming and package options, cache and custom-method options, and the error raised for
 * an entity in the unnamed package.
 */
package com.calberel.apt;

import static com.google.testing.compile.CompilationSubject.assertThat;
import static com.google.testing.compile.Compiler.javac;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.common.truth.StringSubject;
import com.google.testing.compile.Compilation;
import com.google.testing.compile.JavaFileObjects;

import javax.tools.JavaFileObject;

import org.junit.jupiter.api.Test;

class MapperProcessorTest {
    private static final JavaFileObject USER = entity("com.a.entity", "User");

    @Test
    void generatesMapperWithDefaults() {
        // [\s\S]* lets the match cross line breaks between the table name and the interface
        // header.
        userMapper()
                .containsMatch("t_user[\\s\\S]*@Mapper\\s+public interface UserMapper extends BaseMapper<User> \\{");
    }

    @Test
    void skipsIgnoredEntityAndEntityWithHandWrittenMapper() {
        JavaFileObject ignored = JavaFileObjects.forSourceString("com.a.entity.Order",
                "package com.a.entity;\n@com.calberel.annotations.AptIgnore\n"
                        + "@com.baomidou.mybatisplus.annotation.TableName(\"t_order\") public class Order {}");
        JavaFileObject handWritten = JavaFileObjects.forSourceString("com.a.dao.UserMapper",
                "package com.a.dao;\n@org.apache.ibatis.annotations.Mapper public interface UserMapper {}");
        Compilation compilation = compile(USER, ignored, handWritten);
        assertThat(compilation).succeeded();
        // Neither the entity with a hand-written UserMapper elsewhere nor the AptIgnore-marked
        // Order gets a generated mapper.
        assertFalse(compilation.generatedSourceFile("com.a.mapper.UserMapper").isPresent());
        assertFalse(compilation.generatedSourceFile("com.a.mapper.OrderMapper").isPresent());
    }

    @Test
    void optionsGivePackageNameAndSuperInterface() {
        JavaFileObject superInterface = JavaFileObjects.forSourceString("com.a.base.MyMapper",
                "package com.a.base;\npublic interface MyMapper<T> {}");
        // The Entity suffix is cut from UserEntity, giving User, and I%sDao turns that into
        // IUserDao under com.b.dao.
        Compilation compilation = compile(new String[] {"-Amapper.package=com.b.dao", "-Amapper.naming=I%sDao",
                "-Aentity.suffix=Entity", "-Ainterface.superClass=com.a.base.MyMapper"},
                entity("com.a.entity", "UserEntity"), superInterface);
        assertThat(compilation).succeeded();
        assertThat(compilation).generatedSourceFile("com.b.dao.IUserDao").contentsAsUtf8String()
                .contains("public interface IUserDao extends MyMapper<UserEntity> {");
    }

    @Test
    void emptyMapperPackageGivesPackageBesideEntity() {
        // An empty value still yields the default com.a.mapper, since userMapper asserts that
        // file.
        userMapper("-Amapper.package=");
    }

    @Test
    void useCacheAddsCacheNamespace() {
        userMapper("-Amapper.useCache=true").containsMatch("@CacheNamespace\\s+@Mapper");
    }

    @Test
    void customMethodsAddMethodsInKeyOrder() {
        // Pairs are newline-separated name=type entries; findOne comes out before selectAll
        // although given after it.
        userMapper("-Amapper.customMethods=selectAll=long\nfindOne=User")
                .containsMatch("User findOne\\(\\);\\s+long selectAll\\(\\);");
    }

    @Test
    void customMethodsKeepNonLatin1Names() {
        userMapper("-Amapper.customMethods=按名称查询=long").contains("long 按名称查询();");
    }

    @Test
    void entityInUnnamedPackageFailsCompilation() {
        Compilation compilation = compile(entity("", "User"));
        assertThat(compilation).failed();
        assertThat(compilation).hadErrorContaining("生成Mapper接口失败");
    }

    private static JavaFileObject entity(String pkg, String name) {
        // An empty pkg puts the class in the unnamed package.
        String packageLine = pkg.isEmpty() ? "" : "package " + pkg + ";\n";
        String fullName = pkg.isEmpty() ? name : pkg + "." + name;
        return JavaFileObjects.forSourceString(fullName, packageLine
                + "@com.baomidou.mybatisplus.annotation.TableName(\"t_user\")\n"
                + "public class " + name + " { private Long id; private String name; }");
    }

    private static StringSubject userMapper(String... options) {
        Compilation compilation = compile(options, USER);
        assertThat(compilation).succeeded();
        return assertThat(compilation).generatedSourceFile("com.a.mapper.UserMapper").contentsAsUtf8String();
    }

    private static Compilation compile(JavaFileObject... sources) {
        return compile(new String[0], sources);
    }

    private static Compilation compile(String[] options, JavaFileObject... sources) {
        // The cast hands the array over as the varargs list itself rather than as one element.
        return javac().withProcessors(new MapperProcessor()).withOptions((Object[]) options).compile(sources);
    }
}
