/*
 * Holds a list of TableGame entries, each describing one game by its code, colours, size, rating,
 * URL and a modelAssets set. The name, description and gamePreviews fields arrive as small wrapper
 * objects holding one en string each, and the TableGame getters unwrap them, returning name.en and
 * so on rather than the wrapper. Every inner class is non-static, so each needs an enclosing
 * GameZopModel instance to be created. The games list starts empty and getGames returns that list
 * itself.
 */
package com.syberia.models;

import java.util.ArrayList;

public class GameZopModel {

    /**
     * Has no setter, so the only way to change the games is through the list that getGames
     * returns.
     */
    ArrayList<TableGame> games =new ArrayList<>();

    public class TableGame {
        /**
         * assets, description, gamePreviews and name have no initializer, so they stay null until
         * set through their setters or filled within the package.
         */
        modelAssets assets;
        String code;
        String colorMuted;
        String colorVibrant;
        enDescription description;
        String gamePlays;
        enGamePreviews gamePreviews;
        int height;
        /**
         * isPortrait is a String rather than a boolean, so a portrait check has to read its text.
         */
        String isPortrait;
        enName name;
        boolean privateAllowed;
        /**
         * rating and gamePlays are Strings, so any numeric use needs parsing by the caller.
         */
        String rating;
        String url;
        int width;

        public modelAssets getAssets() {
            return assets;
        }

        public String getCode() {
            return code;
        }

        public String getColorMuted() {
            return colorMuted;
        }

        public String getColorVibrant() {
            return colorVibrant;
        }

        /**
         * Returns description.en rather than the wrapper, so description must be set first; a null
         * description makes this throw NullPointerException.
         */
        public String getDescription() {
            return description.en;
        }

        public String getGamePlays() {
            return gamePlays;
        }

        /**
         * Unwraps gamePreviews the same way, so the same non-null precondition applies.
         */
        public String getGamePreviews() {
            return gamePreviews.en;
        }

        public int getHeight() {
            return height;
        }

        public String getIsPortrait() {
            return isPortrait;
        }

        /**
         * Unwraps name the same way; after setName(null) this call throws NullPointerException.
         */
        public String getName() {
            return name.en;
        }

        public String getRating() {
            return rating;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public boolean isPrivateAllowed() {
            return privateAllowed;
        }

        public void setAssets(modelAssets assets) {
            this.assets = assets;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setColorMuted(String colorMuted) {
            this.colorMuted = colorMuted;
        }

        public void setColorVibrant(String colorVibrant) {
            this.colorVibrant = colorVibrant;
        }

        /**
         * Takes the wrapper type while getDescription returns a String, and en has no setter, so
         * outside this package a new enDescription keeps a null en.
         */
        public void setDescription(enDescription description) {
            this.description = description;
        }

        public void setGamePlays(String gamePlays) {
            this.gamePlays = gamePlays;
        }

        public void setGamePreviews(enGamePreviews gamePreviews) {
            this.gamePreviews = gamePreviews;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setIsPortrait(String isPortrait) {
            this.isPortrait = isPortrait;
        }

        public void setName(enName name) {
            this.name = name;
        }

        public void setPrivateAllowed(boolean privateAllowed) {
            this.privateAllowed = privateAllowed;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * en is package-private and has no setter or constructor, so only code in com.syberia.models
     * can fill it directly.
     */
    public class enName {
        String en;
    }

    /**
     * Single-field wrapper like enName, unwrapped by TableGame.getDescription.
     */
    public class enDescription {
        String en;
    }

    /**
     * Single-field wrapper, unwrapped by TableGame.getGamePreviews.
     */
    public class enGamePreviews {
        String en;
    }

    /**
     * Holds seven named String fields plus a screens list that starts empty, each with a plain
     * getter and setter.
     */
    public class modelAssets {
        String brick;
        String brickTiny;
        String cover;
        String coverTiny;
        String square;
        String thumb;
        String wall;

        /**
         * setScreens swaps this list reference without copying, so passing null makes getScreens
         * return null.
         */
        ArrayList<String> screens =new ArrayList<>();

        public String getBrick() {
            return brick;
        }

        public String getBrickTiny() {
            return brickTiny;
        }

        public String getCover() {
            return cover;
        }

        public String getCoverTiny() {
            return coverTiny;
        }

        public ArrayList<String> getScreens() {
            return screens;
        }

        public String getSquare() {
            return square;
        }

        public String getThumb() {
            return thumb;
        }

        public String getWall() {
            return wall;
        }

        public void setBrick(String brick) {
            this.brick = brick;
        }

        public void setBrickTiny(String brickTiny) {
            this.brickTiny = brickTiny;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCoverTiny(String coverTiny) {
            this.coverTiny = coverTiny;
        }

        public void setScreens(ArrayList<String> screens) {
            this.screens = screens;
        }

        public void setSquare(String square) {
            this.square = square;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setWall(String wall) {
            this.wall = wall;
        }
    }
    /**
     * An empty class, distinct from the modelAssets.screens field, which is a list of String.
     */
    public class screens {
    }
    public ArrayList<TableGame> getGames() {
        return games;
    }
}
