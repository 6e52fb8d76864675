package com.cydetec.link.platform.authenticator;

/** The authenticator setting wizard's host: a step (fragment) asks for the step after its own. */
public interface AuthStepInterface {
    void stepNext(Class curFragmentClass);
}
