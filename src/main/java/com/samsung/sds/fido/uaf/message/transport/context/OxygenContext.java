package com.samsung.sds.fido.uaf.message.transport.context;

import static checks.ArgumentChecks.checkState;

import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * One context entry that the FIDO client adds to a request: a context id (see {@link ContextId}) and its data.
 */
public class OxygenContext implements Message {

    private final String id;
    private final ContextData data;

    public static Builder newBuilder(String id, ContextData data) {
        return new Builder(id, data);
    }

    private OxygenContext(Builder builder) {
        this.id = builder.id;
        this.data = builder.data;
    }

    public String getId() {
        return this.id;
    }

    public ContextData getData() {
        return this.data;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(this);
    }

    @Override
    public void validate() {
        checkState("id is NULL", id != null);
        checkState("id is INVALID", ContextId.contains(id));
        checkState("data is NULL", data != null);
        data.validate();
    }

    public static final class Builder implements Message.Builder {
        private final String id;
        private final ContextData data;

        private Builder(String id, ContextData data) {
            this.id = id;
            this.data = data;
        }

        @Override
        public OxygenContext build() {
            OxygenContext context = new OxygenContext(this);
            context.validate();
            return context;
        }
    }
}
