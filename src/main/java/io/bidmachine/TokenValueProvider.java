/*
 * Lazily resolves a value for the stored BidToken through RequestAssembler when get() is called:
 * id 0 uses resolveToken, any other id TokenValues.resolve.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class TokenValueProvider implements LazyValue {

    public final BidToken token;
    public final int id;

    public TokenValueProvider(BidToken token, int id) {
        this.id = id;
        this.token = token;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                return RequestAssembler.resolveToken(this.token);
            default:
                return RequestAssembler.TokenValues.resolve(this.token);
        }
    }
}
