/*
 * Outside-service ids; developerId goes into the store developer-page link that the more button
 * opens.
 */
package com.fenvano.deeppicart.services;

/**
 * Ids of the outside services. Placeholders: set the real ids before a release.
 */
public class ServiceIds {
    public static final String facebookId = "000000000000000";
    public static final String developerId = "0000000000000000000";
}
