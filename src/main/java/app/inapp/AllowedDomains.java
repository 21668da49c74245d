/*
 * Keeps two host names in a single public static set, built once when the class loads.
 */
package app.inapp;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class AllowedDomains {

    public static final Set<String> allowedDomains = SetsKt.setOf(
        new String[]{
            "offers.example",
            "offers-alt.example"
        }
    );
}
