/*
 * Gson target for an API reply that carries an ApiErrorModel and a response holding a count and a
 * list of Audio items.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

public class AudioGet implements Serializable {
    public ApiErrorModel error;
    public Response response;

    public ApiErrorModel getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public void setError(ApiErrorModel error) {
        this.error = error;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * A non-static inner class, so each Response instance holds a hidden reference to its
     * enclosing AudioGet.
     */
    public class Response implements Serializable {
        /**
         * A primitive long, so a missing "count" key reads as 0 rather than null.
         */
        public long count;
        public List<Audio> items;

        public long getCount() {
            return count;
        }

        public List<Audio> getItems() {
            return items;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setItems(List<Audio> items) {
            this.items = items;
        }
    }
}
