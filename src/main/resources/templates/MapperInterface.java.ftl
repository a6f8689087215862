package ${entityInfo.mapperPackage};

import ${entityInfo.entityFullClassName};
import ${entityInfo.superClassFullName};
<#if useCache>
import org.apache.ibatis.annotations.CacheNamespace;
</#if>
import org.apache.ibatis.annotations.Mapper;

/**
 * 表 ${entityInfo.tableName} 的Mapper接口
 */
<#if useCache>
@CacheNamespace
</#if>
@Mapper
public interface ${entityInfo.mapperClassName} extends ${entityInfo.superClassName}<${entityInfo.entityClassName}> {
<#list customMethods?keys?sort as methodName>
    ${customMethods[methodName]} ${methodName}();
</#list>
}
