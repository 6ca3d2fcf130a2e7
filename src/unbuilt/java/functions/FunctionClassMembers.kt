/*
 * Supplies valueParameters for a class by casting containingClass to FunctionClassDescriptor and
 * branching on the ordinal of its g. Ordinals 0 and 1 each yield a one-element list from
 * getTypeSubstitutionMap, with false or true respectively. Any other ordinal yields an empty list.
 */
package functions

import descriptor.ClassDescriptor
import descriptor.StringDecryptor
import scope.ConnectionState
import storage.ServiceMonitor

class FunctionClassMembers(
    serviceMonitor: ServiceMonitor,
    classDescriptor: ClassDescriptor
) : ConnectionState(serviceMonitor, classDescriptor) {
    override val valueParameters: List<StringDecryptor>
        get() {
            // Throws ClassCastException if the containing class is not a FunctionClassDescriptor;
            // the list is rebuilt on every access.
            val function = containingClass as FunctionClassDescriptor
            return when (function.g.ordinal) {
                0 -> listOf(
                    FunctionMember.Factory.getTypeSubstitutionMap(
                        function,
                        false
                    )
                )

                1 -> listOf(
                    FunctionMember.Factory.getTypeSubstitutionMap(
                        function,
                        true
                    )
                )

                else -> emptyList()
            }
        }
}
