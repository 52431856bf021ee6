// Stand-in for the platform's public data dictionary: a type.
package com.lanvebex.iPLMDictionaryPublicItf;

public interface IPLMDictionaryPublicClassItf extends IPLMDictionaryPublicEntityItf {
}
