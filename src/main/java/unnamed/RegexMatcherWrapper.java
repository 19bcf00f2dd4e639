/*
 * Pairs a Matcher with its input and exposes a list built from this wrapper. asList creates the
 * GroupList on its first call and returns that same cached instance on every later call.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class RegexMatcherWrapper {
    public GroupList matchList;
    public final Matcher matcher;
    public final CharSequence input;

    public RegexMatcherWrapper(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public final List asList() {
        if (this.matchList == null) {
            this.matchList = new GroupList(this);
        }
        GroupList groupList = this.matchList;
        return groupList;
    }
}
