/*
 * Starts the Spring Boot application and registers each MyBatis mapper interface found in the
 * mapper package as a bean.
 */
package com.mivador.infrapp;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.mivador.infrapp.mapper")
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
