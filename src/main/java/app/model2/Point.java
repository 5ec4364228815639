/*
 * One data point of a Series, an int x and a float y, which Series.toString prints as "[x , y]".
 */
package app.model2;

class Point
{
    int x;
    float y;
}
