// Stand-in for the platform's public data dictionary: a relation.
package com.lanvebex.iPLMDictionaryPublicItf;

public interface IPLMDictionaryPublicRelationClassItf extends IPLMDictionaryPublicEntityItf {
}
