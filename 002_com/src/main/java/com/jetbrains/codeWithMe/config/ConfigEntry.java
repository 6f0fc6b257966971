package com.jetbrains.codeWithMe.config;

/** An entry of the connection configuration (its four texts are read through the resolver). */
public class ConfigEntry {
  final String first;
  final String second;
  final String third;
  final String fourth;

  public ConfigEntry(String first, String second, String third, String fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
