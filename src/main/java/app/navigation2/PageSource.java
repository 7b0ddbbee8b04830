/*
 * Supplies the number of pages and an integer id for each page position.
 */
package app.navigation2;

public interface PageSource {
    int getPageCount();

    int getItemId(int position);
}
