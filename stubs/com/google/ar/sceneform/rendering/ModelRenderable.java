// Stand-in for Sceneform (com.google.ar.sceneform.rendering, not served). Nothing is rendered here: building
// reads the model's raw resource and completes with a renderable, or fails as the real loader does when the
// resource cannot be read.
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private int resource;

        public Builder setSource(Context context, int resource) {
            this.context = context;
            this.resource = resource;
            return this;
        }

        /**
         * Completes before build() returns and reads only one byte; Sceneform loads and parses the
         * model in the background.
         */
        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            try (InputStream in = context.getResources().openRawResource(resource)) {
                if (in.read() < 0) throw new IllegalArgumentException("empty model");
                future.complete(new ModelRenderable());
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
            return future;
        }
    }
}
