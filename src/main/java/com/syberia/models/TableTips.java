package com.syberia.models;

/**
 * A tip of the outlet listing reply. The app reads none of its fields yet; the type keeps the
 * reply's shape.
 */
public class TableTips {
}
