/*
 * Starts the Spring Boot application and registers the MyBatis mapper interfaces found under the
 * two scanned packages as injectable beans.
 */
package com.yc;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动类
 */
@SpringBootApplication
@MapperScan({"com.yc.dao.mapper", "com.yc.dataIo.mapper"})
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
