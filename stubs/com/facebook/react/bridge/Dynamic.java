// Stand-in for React Native's Dynamic: a value of any type; toString gives its text.
package com.facebook.react.bridge;

public interface Dynamic {
}
