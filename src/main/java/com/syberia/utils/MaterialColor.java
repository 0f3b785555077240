package com.syberia.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.syberia.crownit.R;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Picks colours from the app's colour resources by name.
 */
public class MaterialColor {

    private static final Random RANDOM = new Random();

    /**
     * A random colour whose resource name matches the regex, as its name and its colour value.
     * When no colour name matches, the entry is ("", transparent).
     */
    public static Map.Entry<String, Integer> random(Context context, String regex) {
        Pattern pattern = Pattern.compile(regex);
        List<Field> matches = new ArrayList<>();
        for (Field field : R.color.class.getFields()) {
            if (field.getType() == int.class && pattern.matcher(field.getName()).matches()) {
                matches.add(field);
            }
        }
        if (matches.isEmpty()) {
            return new AbstractMap.SimpleImmutableEntry<>("", 0);
        }
        Field field = matches.get(RANDOM.nextInt(matches.size()));
        try {
            int colorId = field.getInt(null);
            return new AbstractMap.SimpleImmutableEntry<>(field.getName(), ContextCompat.getColor(context, colorId));
        } catch (IllegalAccessException e) {
            return new AbstractMap.SimpleImmutableEntry<>("", 0);
        }
    }
}
