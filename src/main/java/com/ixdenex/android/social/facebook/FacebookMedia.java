/*
 * Media item that holds a created-time string and also acts as a Comparator, sorting these items
 * by that string in descending order.
 */
package com.ixdenex.android.social.facebook;

import com.ixdenex.android.media.Media;

import java.util.Comparator;

public class FacebookMedia extends Media implements Comparator
{
    private String createdTime;

    public FacebookMedia()
    {
        super();
    }

    public int compareByCreatedTime(FacebookMedia m1, FacebookMedia m2)
    {
        String d1 = m1.getCreatedTime();
        String d2 = m2.getCreatedTime();

        // Swapped operands reverse the order; a null time on either item throws
        // NullPointerException.
        return d2.compareTo(d1);
    }

    @Override
    public int compare(Object lhs, Object rhs ) {
        return compareByCreatedTime( (FacebookMedia)lhs, (FacebookMedia)rhs );
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;

    }

}
