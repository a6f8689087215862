/*
 * Plain mutable holder for the names that one generated Mapper interface needs.
 * MapperProcessor.parseEntityInfo fills every field from the entity's element and the processor
 * options. MapperGenerator then puts the whole object into the FreeMarker data model under the key
 * entityInfo, and the template reads it through these getters. It does no checks and derives no
 * values, so the fields agree with each other, such as the full mapper name being package plus
 * simple name, only because the caller sets them together.
 */
package com.calberel.apt;

/**
 * 描述实体类的基本信息
 */
public class EntityInfo {
    /**
    * 实体类所在包
    */
    private String entityPackage;
    /**
    * 实体类名称
    */
    private String entityClassName;
    /**
    * 实体类完整名称: 如com.calberel.xxx.entity.YyyEntity
    */
    private String entityFullClassName;
    /**
    * 实体类对应的表名
    */
    private String tableName;
    /**
    * Mapper接口所在的包
    */
    private String mapperPackage;
    /**
    * Mapper接口名称
    */
    private String mapperClassName;
    /**
    * Mapper接口完整名称: 如com.calberel.xxx.mapper.YyyMapper
    */
    private String mapperFullClassName;
    /**
    * 需要继承的超类完整名称: 如:com.baomidou.mybatisplus.core.mapper.BaseMapper
    */
    private String superClassFullName;
    /**
    * 需要继承的超类名称
    */
    private String superClassName;

    public String getEntityPackage() {
        return entityPackage;
    }

    public void setEntityPackage(String entityPackage) {
        this.entityPackage = entityPackage;
    }

    public String getEntityClassName() {
        return entityClassName;
    }

    public void setEntityClassName(String entityClassName) {
        this.entityClassName = entityClassName;
    }

    public String getEntityFullClassName() {
        return entityFullClassName;
    }

    public void setEntityFullClassName(String entityFullClassName) {
        this.entityFullClassName = entityFullClassName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMapperPackage() {
        return mapperPackage;
    }

    public void setMapperPackage(String mapperPackage) {
        this.mapperPackage = mapperPackage;
    }

    public String getMapperClassName() {
        return mapperClassName;
    }

    public void setMapperClassName(String mapperClassName) {
        this.mapperClassName = mapperClassName;
    }

    /**
     * Filer.createSourceFile uses this value as the name of the type to create, so it must be the
     * dotted mapperPackage followed by mapperClassName.
     */
    public String getMapperFullClassName() {
        return mapperFullClassName;
    }

    public void setMapperFullClassName(String mapperFullClassName) {
        this.mapperFullClassName = mapperFullClassName;
    }

    public String getSuperClassFullName() {
        return superClassFullName;
    }

    public void setSuperClassFullName(String superClassFullName) {
        this.superClassFullName = superClassFullName;
    }

    /**
     * Holds only the part after the last dot of superClassFullName, or the whole string when it
     * has no dot.
     */
    public String getSuperClassName() {
        return superClassName;
    }

    public void setSuperClassName(String superClassName) {
        this.superClassName = superClassName;
    }
}
