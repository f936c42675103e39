// Stand-in for the fast-scroll library (not served): the title of the section at a position.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
