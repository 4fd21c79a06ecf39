/*
 * Starts the Spring Boot example application, which the SpaceX boot annotation configures.
 */
package io.uok.spacex.example;

import io.uok.spacex.core.SpaceXBootApplication;

import org.springframework.boot.SpringApplication;

@SpaceXBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
