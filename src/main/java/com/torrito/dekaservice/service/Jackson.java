package com.torrito.dekaservice.service;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Shared mappers. Both skip keys the classes don't hold, so they read back what they write.
 */
public class Jackson {

    /**
     * Copied for the Retrofit converter.
     */
    public static final ObjectMapper DEFAULT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Leaves out null values; used for the preferences and the preorder's "compra" field.
     */
    public static final ObjectMapper EMPTY_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);
}
