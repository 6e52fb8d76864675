package com.prirevio.process.provider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The data types that a process provider answers (Message.what).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProviderType {
}
