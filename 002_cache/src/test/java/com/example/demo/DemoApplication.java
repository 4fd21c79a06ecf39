/*
 * Empty class carrying only @SpaceXBootApplication; CacheTest starts its contexts from it.
 */
package com.example.demo;

import io.uok.spacex.core.SpaceXBootApplication;

@SpaceXBootApplication
public class DemoApplication {
}
