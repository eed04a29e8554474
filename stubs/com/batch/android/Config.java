// Stand-in for Batch's configuration (com.batch.android, not served): holds the API key.
package com.batch.android;

public class Config {

    final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
