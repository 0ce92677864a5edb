package com.quadato.knittensinternal.qa2;

/** The BuildConfig of an app built as the AmazonQa2 flavor. */
public final class BuildConfig {
    public static final String FLAVOR = "AmazonQa2";
}
