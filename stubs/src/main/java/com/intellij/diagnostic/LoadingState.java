package com.intellij.diagnostic;

// Stand-in for the IDE host: LoadingState.
public class LoadingState {
}
