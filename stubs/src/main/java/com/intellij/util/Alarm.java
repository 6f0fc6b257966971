package com.intellij.util;

// Stand-in for the IDE host: Alarm.
public class Alarm {
}
