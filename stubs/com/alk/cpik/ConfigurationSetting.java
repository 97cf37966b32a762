// Stand-in for the navigation SDK's ConfigurationSetting: a named boolean, integer or string setting.
package com.alk.cpik;

public class ConfigurationSetting {
  public static class ConfigurationException extends Exception {
    public ConfigurationException(String message) { super(message); }
  }

  private final String name;
  private final Object value;

  private ConfigurationSetting(String name, Object value) throws ConfigurationException {
    if (name == null || name.isEmpty()) throw new ConfigurationException("a setting needs a name");
    this.name = name;
    this.value = value;
  }

  public static ConfigurationSetting create(String name, boolean value) throws ConfigurationException { return new ConfigurationSetting(name, value); }
  public static ConfigurationSetting create(String name, int value) throws ConfigurationException { return new ConfigurationSetting(name, value); }
  public static ConfigurationSetting create(String name, String value) throws ConfigurationException { return new ConfigurationSetting(name, value); }

  public String getName() { return name; }
  public Boolean getBooleanValue() { return value instanceof Boolean ? (Boolean) value : null; }
  public Integer getIntegerValue() { return value instanceof Integer ? (Integer) value : null; }
  public String getStringValue() { return value instanceof String ? (String) value : null; }

  @Override
  public String toString() { return name + "=" + value; }
}
