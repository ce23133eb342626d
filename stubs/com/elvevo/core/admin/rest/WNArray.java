// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a list of hashed request parts.
package com.elvevo.core.admin.rest;

import java.util.ArrayList;

class WNArray<T> extends ArrayList<T> {
}
