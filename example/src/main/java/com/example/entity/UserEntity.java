/*
 * Entity class mapped to the t_user table through its TableName annotation.
 */
package com.example.entity;

import com.baomidou.mybatisplus.annotation.TableName;

@TableName("t_user")
public class UserEntity {
    private Long id;
    private String name;
}
