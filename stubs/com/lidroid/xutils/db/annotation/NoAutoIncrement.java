// Stand-in for xUtils 2.x com.lidroid.xutils.db.annotation.NoAutoIncrement (library not served): a numeric id
// that the entity sets itself; DbUtils neither generates it nor treats 0 as "new row", so saveOrUpdate replaces
// the row of that id.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
