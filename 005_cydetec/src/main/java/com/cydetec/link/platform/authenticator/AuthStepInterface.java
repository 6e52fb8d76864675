package com.cydetec.link.platform.authenticator;

/** The authenticator setting wizard's host: a step (fragment) asks for the step after its own. */
public interface AuthStepInterface {
    void stepNext(Class curFragmentClass);

    /** Back to the step before the given one (or out of the wizard from the first). */
    void stepBack(Class curFragmentClass);
}
