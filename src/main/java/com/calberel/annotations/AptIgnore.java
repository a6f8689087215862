package com.calberel.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用在实体类上，使APT（Annotation Processing Tool，注解处理器）忽略自动为该实体生成对应的Mapper接口。
 * 比如如下强制APT忽略对该实体类生成对应的Mapper接口：
 * <pre>
 * {@code @AptIgnore}
 * {@code @TableName("t_student")}
 * public class StudentEntity {
 *     // code...
 * }
 * </pre>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AptIgnore {
}
