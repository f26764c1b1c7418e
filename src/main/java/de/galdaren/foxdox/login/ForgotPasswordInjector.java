package de.galdaren.foxdox.login;

import repository.DataRepository;

/**
 * Sets the repository on the fragment directly, without the application component.
 */
final public class ForgotPasswordInjector {

    public static void inject(final ForgotPasswordFragment fragment, final DataRepository repository) {
        fragment.passwordService = repository;
    }

}
