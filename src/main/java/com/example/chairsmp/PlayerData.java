package com.example.chairsmp;

/**
 * PlayerData — a player's chair, as kept in playerdata.yml.
 */
public class PlayerData {
    public String chairType;      // null until a chair is assigned
    public int    chairLevel  = 1;
    public int    extraHearts = 0;

    public PlayerData() { }

    public PlayerData(String chairType, int chairLevel, int extraHearts) {
        this.chairType   = chairType;
        this.chairLevel  = chairLevel;
        this.extraHearts = extraHearts;
    }
}
