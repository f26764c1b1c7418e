// Stand-in for Firebase's component model (not served): a component's need for every instance of
// an interface (a set dependency).
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> anInterface;

    private Dependency(Class<?> anInterface) {
        this.anInterface = anInterface;
    }

    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface);
    }
}
