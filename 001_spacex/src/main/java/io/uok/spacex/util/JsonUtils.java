/*
 * Static JSON helpers that share one default Jackson ObjectMapper, which can be used from many
 * threads once configured. Serialization failures become unchecked SystemExceptions that keep only
 * the message, so callers need no try block.
 */
package io.uok.spacex.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.uok.spacex.exception.SystemException;

public final class JsonUtils {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private JsonUtils() {
    }

    public static String stringify(Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new SystemException(e.getMessage());
        }
    }

    public static ObjectNode newObjectNode() {
        return OBJECT_MAPPER.createObjectNode();
    }
}
