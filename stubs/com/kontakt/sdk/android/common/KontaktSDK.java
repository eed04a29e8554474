// Stand-in for the Kontakt.io beacon SDK's entry (com.kontakt.sdk.android.common, not served): keeps the API key.
package com.kontakt.sdk.android.common;

public final class KontaktSDK {

    private static KontaktSDK instance;

    private final String apiKey;

    private KontaktSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static KontaktSDK initialize(String apiKey) {
        instance = new KontaktSDK(apiKey);
        return instance;
    }
}
