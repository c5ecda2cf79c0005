package io.dcloud.feature.unimp;

/**
 * Stand-in for DCloud's callback to a mini-program's JavaScript, written from the app's callers,
 * which only receive it as a parameter and never answer through it.
 */
public class DCUniMPJSCallback {
}
