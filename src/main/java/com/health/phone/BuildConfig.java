package com.health.phone;

public final class BuildConfig {
}
