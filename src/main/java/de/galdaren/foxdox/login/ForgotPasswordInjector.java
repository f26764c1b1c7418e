/*
 * Puts the given repository into the fragment's field directly, without the app component used in
 * onCreate.
 */
package de.galdaren.foxdox.login;

import app.repository.FoxdoxRepository;

final public class ForgotPasswordInjector {

    public static void inject(final ForgotPasswordFragment fragment, final FoxdoxRepository repository) {
        fragment.passwordService = repository;
    }

}
