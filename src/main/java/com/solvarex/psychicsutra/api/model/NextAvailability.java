package com.solvarex.psychicsutra.api.model;

/**
 * Payload of NextAvailabilityResponse; no screen reads a member of it yet.
 */
public class NextAvailability {
}
