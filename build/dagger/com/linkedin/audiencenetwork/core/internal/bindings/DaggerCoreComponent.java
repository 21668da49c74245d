package com.linkedin.audiencenetwork.core.internal.bindings;

/**
 * Build file, never compiled: the signature of the class that dagger-compiler generates when javac
 * runs after kotlinc. kotlinc reads it (see the pom) to compile CoreServiceProvider; the class in
 * the build is Dagger's.
 */
public final class DaggerCoreComponent {
    public static CoreComponent.Factory factory() {
        throw new UnsupportedOperationException();
    }
}
