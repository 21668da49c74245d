/*
 * Applies an argument to the stored placement builder when executed, with id choosing the handler:
 * 0 treats it as a String, any other id as CustomParams.
 */
package io.bidmachine;

import io.bidmachine.protobuf.sdk.Placement;

public final class PlacementConfigurer implements Executable {

    public final int id;
    public final Placement.Builder placementBuilder;

    public PlacementConfigurer(Placement.Builder placementBuilder, int id) {
        this.id = id;
        this.placementBuilder = placementBuilder;
    }

    @Override
    public final void execute(Object object) {
        // An argument of the wrong type for the chosen id fails with ClassCastException.
        switch (this.id) {
            case 0:
                RequestAssembler.applyString(this.placementBuilder, (String) object);
                return;
            default:
                RequestAssembler.applyCustomParams(this.placementBuilder, (CustomParams) object);
                return;
        }
    }
}
