package com.linkedin.audiencenetwork.core.telemetry

/**
 * Serialized by name inside TelemetryEvent, so renaming or removing a constant changes what
 * telemetry receivers get, while reordering or inserting constants only shifts ordinals. The
 * section comments label groups of related constants.
 */
enum class TelemetryEventType {
    /**
     * Event types for the network communication
     */
    NETWORK_REQUEST_RETRY_LIMIT_REACHED,

    /**
     * Event types for bidder tokens
     */
    /** Failed to write bidder tokens into cache */
    BIDDER_TOKEN_WRITE_TO_CACHE_FAILED,

    /** Failed to read bidder tokens from cache */
    BIDDER_TOKEN_READ_FROM_CACHE_FAILED,

    /** Bidder tokens were read by the integrator */
    BIDDER_TOKEN_READ_BY_INTEGRATOR,

    /** Default bidder token was created */
    DEFAULT_BIDDER_TOKEN_CREATED,

    /** Bidder token generation completed */
    BIDDER_TOKEN_GENERATION_COMPLETE,

    /** Bidder token generation failed */
    BIDDER_TOKEN_GENERATION_FAILED,

    /**
     * Event types for access tokens
     */
    /** Failed to fetch access token */
    ACCESS_TOKEN_FETCH_FAILED,

    /** Failed to read access token from cache */
    ACCESS_TOKEN_READ_FROM_CACHE_FAILED,

    /** Failed to write access token to cache */
    ACCESS_TOKEN_WRITE_TO_CACHE_FAILED,

    /**
     * Event type for client info
     */
    /** Failed to write client info to cache */
    CLIENT_INFO_WRITE_TO_CACHE_FAILED,

    /**
     * Event types for candidates
     */
    /** Failed to fetch candidates */
    CANDIDATES_FETCH_FAILED,

    /** Failed to write candidates into cache */
    CANDIDATES_WRITE_TO_CACHE_FAILED,
    /**
     * Failed to read candidates from cache
     */
    CANDIDATES_READ_FROM_CACHE_FAILED,

    /** Fetched candidates were empty */
    CANDIDATES_FETCH_RESOLVED_TO_EMPTY_LIST,

    /**
     * Event types for Ambry download
     */
    MODEL_DOWNLOAD_FROM_AMBRY_FAILED,

    /**
     * Event types for fetching model info
     */
    MODEL_INFO_FETCH_FAILED,

    /** Failed to write model info into cache */
    MODEL_INFO_WRITE_TO_CACHE_FAILED,

    /** Failed to read model info from cache */
    MODEL_INFO_READ_FROM_CACHE_FAILED,

    /**
     * Event types for the model and group ranker
     */
    MODEL_COMPILE_FAILED,
    /** Group ranker generated a score that was under threshold */
    GROUP_RANKER_SCORE_BELOW_THRESHOLD,
    MODEL_PREDICTION_FAILED,
    MODEL_INITIALIZATION_FAILED,
}
