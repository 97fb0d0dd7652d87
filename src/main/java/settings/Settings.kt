package settings

/**
 * The SDK's settings.
 */
class Settings
