// Stand-in for Firebase's component model (not served): hands a factory the instances it depends on.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> anInterface);
}
