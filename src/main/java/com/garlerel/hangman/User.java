/*
 * Holds a nickname and a win count in public fields and orders users by wins, so that sorting
 * gives leaderboard order.
 */
package com.garlerel.hangman;

//A player on the leaderboard, stored in the database under users/<nickname>


public class User implements Comparable<User> {
    public String nickname;
    public int wins;

    public User(String nickname) {
        this.nickname = nickname;
    }
    /**
     * No-argument constructor for the database, which fills the fields after creating the user.
     */
    public User(){}

    public String getNickname() { return nickname; }
    public int getWins() { return wins; }

    /**
     * Most wins first, so a sorted list starts with rank 1.
     */
    @Override
    public int compareTo(User other) { return Integer.compare(other.wins, wins); }
}
